window.gameData = {level: 1};
