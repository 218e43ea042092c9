window.gameData = {level: 2};
